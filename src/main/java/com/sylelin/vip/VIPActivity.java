/*
 * Empty AppCompat activity; the about screen's buy and restore buttons both start it.
 */
package com.sylelin.vip;

import androidx.appcompat.app.AppCompatActivity;

public class VIPActivity extends AppCompatActivity {
}
