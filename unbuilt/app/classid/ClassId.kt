package app.classid

import app.text.replaceChars

/**
 * A name qualified by its package; printed with the package's dots
 * turned into slashes, followed by "/" and the name.
 */
data class ClassId(val packageName: PackageName, val relativeName: NameRef) {
    companion object {
        /**
         * Runs once, when the companion is first loaded.
         */
        init {
            PackageName.validate(MotionListener.baseName)
        }
    }

    // Hashed as if an always-null component followed each field
    override fun hashCode(): Int {
        // With 961 = 31², package hash 2 and name hash 3 give (2*961+3)*31 = 59675.
        return (packageName.hashCode() * 961 + relativeName.hashCode()) * 31
    }

    override fun toString(): String {
        // For example, package a.b and name C print as a/b/C.
        return packageName.asString()
            .replaceChars('.', '/')
            .let { return@let "$it/$relativeName" }
    }
}
