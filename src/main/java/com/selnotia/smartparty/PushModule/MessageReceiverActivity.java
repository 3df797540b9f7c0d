/*
 * Declares an empty activity that adds nothing to AppCompatActivity's behavior.
 */
package com.selnotia.smartparty.PushModule;

import android.support.v7.app.AppCompatActivity;

public class MessageReceiverActivity extends AppCompatActivity {
}
