/*
 * Empty AppGlideModule subclass; it adds no options or components of its own.
 */
package com.norvario.common;

import com.bumptech.glide.module.AppGlideModule;

public class MAppGlideModule extends AppGlideModule {

}
