package com.example.raccoon.dialogwidget.app.activity;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetChooseActivity extends AppCompatActivity {
}
