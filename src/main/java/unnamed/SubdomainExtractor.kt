package unnamed

class SubdomainExtractor() : xh0<String, String>, uj2 {
    companion object {
        val LONG_PROVIDER = SubdomainExtractor()
        val STRING_EXTRACTOR = SubdomainExtractor()
    }

    override fun a(): Any {
        val flag: wj2<Long> = yj2.b
        return qy2.m.a().B()
    }

    // Strips the scheme and returns the first host label, e.g. the account part of an endpoint
    override fun d(endpoint: String) = when{
        endpoint.isBlank() -> ""
        else -> endpoint.replace("https://", "")
                .let { it.substring(0, it.indexOf(".")) }
    }
}
