package com.pingan.anydoor.library2;

public final class R {
}
