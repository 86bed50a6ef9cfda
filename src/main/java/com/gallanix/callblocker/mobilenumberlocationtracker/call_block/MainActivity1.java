package com.gallanix.callblocker.mobilenumberlocationtracker.call_block;

import androidx.appcompat.app.AppCompatActivity;

// Shell so that other screens compile against it; its own issue fills it in.
public class MainActivity1 extends AppCompatActivity {
}
