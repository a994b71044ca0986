// Bridge for a kpermissions version gap: the served 3.3.0 lacks the older `listeners { }` DSL
// (onAccepted / onDenied / onPermanentlyDenied / onShouldShowRationale). This builds it over the
// served PermissionRequest.addListener and its list of PermissionStatus.
package com.fondesa.kpermissions.extension

import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.isDenied
import com.fondesa.kpermissions.isPermanentlyDenied
import com.fondesa.kpermissions.request.PermissionRequest
import com.fondesa.kpermissions.shouldShowRationale
import java.util.WeakHashMap

class PermissionRequestListeners internal constructor(private val request: PermissionRequest) {
    private var accepted: ((List<String>) -> Unit)? = null
    private var denied: ((List<String>) -> Unit)? = null
    private var permanentlyDenied: ((List<String>) -> Unit)? = null
    private var rationale: ((List<String>, PermissionRequest) -> Unit)? = null

    fun onAccepted(callback: (List<String>) -> Unit) { accepted = callback }
    fun onDenied(callback: (List<String>) -> Unit) { denied = callback }
    fun onPermanentlyDenied(callback: (List<String>) -> Unit) { permanentlyDenied = callback }
    /** The second argument is the request, to send again once the rationale is shown. */
    fun onShouldShowRationale(callback: (List<String>, PermissionRequest) -> Unit) { rationale = callback }

    internal fun dispatch(result: List<PermissionStatus>) {
        fun names(pick: (PermissionStatus) -> Boolean) = result.filter(pick).map { it.permission }
        when {
            result.allGranted() -> accepted?.invoke(result.map { it.permission })
            result.any { it.isPermanentlyDenied() } -> permanentlyDenied?.invoke(names { it.isPermanentlyDenied() })
            result.any { it.shouldShowRationale() } -> rationale?.invoke(names { it.shouldShowRationale() }, request)
            else -> denied?.invoke(names { it.isDenied() })
        }
    }
}

private val bridges = WeakHashMap<PermissionRequest, PermissionRequest.Listener>()

/** Sets the request's callbacks; a later call replaces those of an earlier one. */
fun PermissionRequest.listeners(block: PermissionRequestListeners.() -> Unit) {
    val listeners = PermissionRequestListeners(this).apply(block)
    val bridge = object : PermissionRequest.Listener {
        override fun onPermissionsResult(result: List<PermissionStatus>) = listeners.dispatch(result)
    }
    bridges.put(this, bridge)?.let { removeListener(it) }
    addListener(bridge)
}
