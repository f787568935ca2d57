package app.user.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Envelope wrapped around every API response; code "1" marks success.
data class RepoEntity<T>(

        var code: String,
        var data: T,

        @SerializedName("msg")
        var errorMessage: String

): Serializable {

}
