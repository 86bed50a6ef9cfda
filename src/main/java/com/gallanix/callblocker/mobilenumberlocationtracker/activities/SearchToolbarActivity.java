package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import androidx.appcompat.app.AppCompatActivity;

import app.data.model.ContactItem;

import java.util.List;

// Shell so that other screens compile against it; its own issue fills it in.
public class SearchToolbarActivity extends AppCompatActivity {
    public static String text;
    public static List<ContactItem> contactList;
}
