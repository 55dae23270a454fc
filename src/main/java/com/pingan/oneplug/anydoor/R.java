package com.pingan.oneplug.anydoor;

public final class R {

    
    public static final class styleable {
        public static int[] 	GifTextureView 	= com.pingan.anydoor.anydoormain.R.styleable.GifTextureView;
     	public static int 	GifTextureView_isOpaque 	= com.pingan.anydoor.anydoormain.R.styleable.GifTextureView_isOpaque;
    	public static int 	GifTextureView_gifSource 	= com.pingan.anydoor.anydoormain.R.styleable.GifTextureView_gifSource;
    	
        public static int[] 	GifView 	= com.pingan.anydoor.anydoormain.R.styleable.GifView;
     	public static int 	GifView_freezesAnimation 	= com.pingan.anydoor.anydoormain.R.styleable.GifView_freezesAnimation;
     	
    }

    public static final class attr {
     	//建议宿主提供这些属性
     	public static int gifSource = com.pingan.anydoor.anydoormain.R.attr.gifSource;
     	public static int isOpaque = com.pingan.anydoor.anydoormain.R.attr.isOpaque;
     	public static int freezesAnimation = com.pingan.anydoor.anydoormain.R.attr.freezesAnimation;
     	
    }
}
