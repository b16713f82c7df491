package unnamed

interface CallSessionFactory {

    /** The provider that runs the call this factory was built for. */
    fun callProvider(): CallProvider

    /**
     * withSession returns the builder, so calls can chain before build().
     */
    interface Builder {
        fun withSession(session: CallParams): Builder
        fun build(): CallSessionFactory
    }
}
