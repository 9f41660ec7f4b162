package appcompat

import androidx.appcompat.app.AppCompatActivity

/** The phone's screens: AppCompat activities hosting fragments. */
open class BaseActivity : AppCompatActivity()
