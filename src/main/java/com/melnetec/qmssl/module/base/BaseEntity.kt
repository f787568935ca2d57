package com.melnetec.qmssl.module.base

import java.io.Serializable

/**
 * Common parent of the entities the server's `data` is parsed into.
 */
open class BaseEntity : Serializable
