/*
 * Subclasses the support FileProvider under its own class name and adds nothing.
 */
package com.edu.viewlibrary.photopicker;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {}
