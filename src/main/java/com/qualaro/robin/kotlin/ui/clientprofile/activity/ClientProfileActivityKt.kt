/*
 * The screen a preview build opens when an app id is saved.
 */
package com.qualaro.robin.kotlin.ui.clientprofile.activity

import androidx.appcompat.app.AppCompatActivity

class ClientProfileActivityKt : AppCompatActivity()
