/*
 * Base URL comes from the server.url system property, else the localhost default.
 */
package com.gushenge.core.api

object ServerConfig {
    fun baseUrl(): String = System.getProperty("server.url", "http://localhost:8080")
}
