package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import androidx.appcompat.app.AppCompatActivity;

import app.data.model.ContactItem;

import java.util.List;

// Shell so that other screens compile against it; its own issue fills it in.
public class SearchMainActivity extends AppCompatActivity {
    public static List<ContactItem> contacts;
}
