package app.wear.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Asks for the permissions of the manifest that are not granted yet. */
open class PermissionRequester(val activity: Activity) {
    fun requestPermissions() {
        @Suppress("DEPRECATION")
        val declared = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions.orEmpty()
        val missing = declared.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 1)
    }
}

/** The permission requester of API 31 and above: the same request. */
typealias PermissionRequesterApi31 = PermissionRequester
