/*
 * The screen opened at launch while onboarding is enabled and not yet completed.
 */
package com.qualaro.robin.kotlin.ui.prelandingpage.activity

import androidx.appcompat.app.AppCompatActivity

class PreLandingActivity : AppCompatActivity()
