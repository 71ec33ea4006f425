package com.xxxlin.core.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.RootBinding;

/**
 * An activity whose content is the view binding named by its type argument VB: onCreate inflates
 * it with VB's static inflate(LayoutInflater) and shows its root.
 */
public class BaseVBActivity<VB extends RootBinding> extends AppCompatActivity {
    public VB binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding(getClass(), getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /** Finds VB where a subclass names it and inflates it. */
    @SuppressWarnings("unchecked")
    public static <VB extends RootBinding> VB inflateBinding(Class<?> type, LayoutInflater inflater) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Type generic = c.getGenericSuperclass();
            if (generic instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) generic).getActualTypeArguments()) {
                    if (arg instanceof Class && RootBinding.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            return (VB) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("can't inflate " + arg, e);
                        }
                    }
                }
            }
        }
        throw new IllegalStateException(type + " names no view binding");
    }
}
