/*
 * Holds a question's title and link as an immutable, serializable data class with value equality.
 */
package app.core

import java.io.Serializable

data class Question(val title:String, val link:String):Serializable
