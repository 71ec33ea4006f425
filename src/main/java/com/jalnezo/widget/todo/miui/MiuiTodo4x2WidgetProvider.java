package com.jalnezo.widget.todo.miui;

import com.jalnezo.comm.widget.sdk.SDKWidgetProvider;

import unnamed.ProviderFor;

@ProviderFor(MiuiTodo4x2Widget.class)
public class MiuiTodo4x2WidgetProvider extends SDKWidgetProvider {

}
