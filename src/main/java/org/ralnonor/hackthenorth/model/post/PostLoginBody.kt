package org.ralnonor.hackthenorth.model.post

/**
 * Json serializable
 * Body sent to the server to log a user in.
 */
class PostLoginBody(var email : String, var password : String)
