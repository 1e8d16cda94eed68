package com.zaltero.annotation;

/**
 * The menu shown over a selected annotation; its texts follow the app language.
 */
public interface AnnotationMenu {
    void onLanguageChanged();
}
