/*
 * The home screen that DeepLinkRouter starts for links and notifications.
 */
package com.qualaro.robin.activity;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {}
