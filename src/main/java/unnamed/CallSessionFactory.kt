package unnamed

interface CallSessionFactory {

    /**
     * withSession returns the builder, so calls can chain before build().
     */
    interface Builder {
        fun withSession(session: CallParams): Builder
        fun build(): CallSessionFactory
    }
}
