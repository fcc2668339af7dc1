package com.mivorio.dev623845.app709479;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide module that sets the global default decode format.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a
{

    @Override
    public void a(f_2 builder)
    {
        // Full 32-bit ARGB decoding, which uses more memory than RGB_565.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
