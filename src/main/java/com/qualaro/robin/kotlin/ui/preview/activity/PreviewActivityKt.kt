/*
 * The screen a preview build opens when no app id is saved.
 */
package com.qualaro.robin.kotlin.ui.preview.activity

import androidx.appcompat.app.AppCompatActivity

class PreviewActivityKt : AppCompatActivity()
