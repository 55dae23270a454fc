/*
 * Serves resource lookups from the asset set given to the constructor, and falls back to a second
 * Resources object when that lookup throws NotFoundException. Each override first asks the
 * superclass, which reads the own assets, and only on that exception repeats the same call with
 * the same arguments on the host. If the host also lacks the id, the host's NotFoundException
 * reaches the caller. Exceptions of any other type from the first lookup are not caught, so they
 * never trigger the fallback. The getText overload with a default value also falls back when the
 * own lookup leaves its result null.
 */
package com.pingan.oneplug.anydoor;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

public class ResourcesProxy extends Resources {

	/**
	 * Fallback source, read only inside the fallback paths, so a null host shows up as a
	 * NullPointerException only when the own assets miss an id.
	 */
	private Resources mHostResources = null;

	/**
	 * The first three arguments build the own resource table through the superclass, and resources
	 * is kept as the fallback without a null check.
	 */
	public ResourcesProxy(AssetManager assets, DisplayMetrics metrics,
			Configuration config, Resources resources) {
		super(assets, metrics, config);
		mHostResources = resources;
	}
	
	@Override
	public XmlResourceParser getAnimation(int id) throws NotFoundException {
		XmlResourceParser animation;
		try {
			animation = super.getAnimation(id);
		} catch (NotFoundException e) {
			// Example: an id present only in the host makes super throw, so the parser returned
			// here reads the host's file.
			animation = mHostResources.getAnimation(id);
		}
		return animation;
	}

	@Override
	public boolean getBoolean(int id) throws NotFoundException {
		boolean b;
		try {
			b = super.getBoolean(id);
		} catch (NotFoundException e) {
			// The host is asked with the same int id, so it answers with whatever its own table
			// holds for that number, and the two tables are not reconciled.
			b = mHostResources.getBoolean(id);
		}
		return b;
	}

	@Override
	public int getColor(int id) throws NotFoundException {
		int color;
		try {
			color = super.getColor(id);
		} catch (NotFoundException e) {
			color = mHostResources.getColor(id);
		}
		return color;
	}

	@Override
	public ColorStateList getColorStateList(int id) throws NotFoundException {
		ColorStateList list;
		try {
			list = super.getColorStateList(id);
		} catch (NotFoundException e) {
			list = mHostResources.getColorStateList(id);
		}
		return list;
	}

	@Override
	public float getDimension(int id) throws NotFoundException {
		float d;
		try {
			d = super.getDimension(id);
		} catch (NotFoundException e) {
			d = mHostResources.getDimension(id);
		}
		return d;
	}

	@Override
	public int getDimensionPixelOffset(int id) throws NotFoundException {
		int d;
		try {
			// Each Resources object converts with its own display metrics, so a host dimension is
			// converted with the host's metrics, not the ones passed to the constructor.
			d = super.getDimensionPixelOffset(id);
		} catch (NotFoundException e) {
			d = mHostResources.getDimensionPixelOffset(id);
		}
		return d;
	}

	@Override
	public int getDimensionPixelSize(int id) throws NotFoundException {
		int d;
		try {
			d = super.getDimensionPixelSize(id);
		} catch (NotFoundException e) {
			d = mHostResources.getDimensionPixelSize(id);
		}
		return d;
	}

	@Override
	public Drawable getDrawable(int id) throws NotFoundException {
		Drawable d;
		try {
			d = super.getDrawable(id);
		} catch (NotFoundException e) {
			d = mHostResources.getDrawable(id);
		}
		return d;
	}

	@Override
	public Drawable getDrawableForDensity(int id, int density) {
		Drawable d;
		try {
			// On a miss the density is passed on unchanged, so the host looks up the same density.
			d = super.getDrawableForDensity(id, density);
		} catch (NotFoundException e) {
			d = mHostResources.getDrawableForDensity(id, density);
		}
		return d;
	}

	@Override
	public float getFraction(int id, int base, int pbase) {
		float f;
		try {
			// base and pbase are forwarded as given, so a host fraction is scaled the same way as
			// an own one.
			f = super.getFraction(id, base, pbase);
		} catch (NotFoundException e) {
			f = mHostResources.getFraction(id, base, pbase);
		}
		return f;
	}

	@Override
	public int[] getIntArray(int id) throws NotFoundException {
		int[] array;
		try {
			array = super.getIntArray(id);
		} catch (NotFoundException e) {
			array = mHostResources.getIntArray(id);
		}
		return array;
	}

	@Override
	public int getInteger(int id) throws NotFoundException {
		int i;
		try {
			i = super.getInteger(id);
		} catch (NotFoundException e) {
			i = mHostResources.getInteger(id);
		}
		return i;
	}

	@Override
	public XmlResourceParser getLayout(int id) throws NotFoundException {
		XmlResourceParser animation;
		try {
			animation = super.getLayout(id);
		} catch (NotFoundException e) {
			animation = mHostResources.getLayout(id);
		}
		return animation;
	}

	@Override
	public Movie getMovie(int id) throws NotFoundException {
		Movie m;
		try {
			m = super.getMovie(id);
		} catch (NotFoundException e) {
			m = mHostResources.getMovie(id);
		}
		return m;
	}

	@Override
	public String getQuantityString(int id, int quantity)
			throws NotFoundException {
		String s;
		try {
			s = super.getQuantityString(id, quantity);
		} catch (NotFoundException e) {
			s = mHostResources.getQuantityString(id, quantity);
		}
		return s;
	}

	@Override
	public String getQuantityString(int id, int quantity, Object... formatArgs)
			throws NotFoundException {
		String s;
		try {
			// formatArgs are forwarded unchanged, so the host formats its own quantity string with
			// the same arguments.
			s = super.getQuantityString(id, quantity, formatArgs);
		} catch (NotFoundException e) {
			s = mHostResources.getQuantityString(id, quantity, formatArgs);
		}
		return s;
	}

	@Override
	public CharSequence getQuantityText(int id, int quantity)
			throws NotFoundException {
		CharSequence s;
		try {
			s = super.getQuantityText(id, quantity);
		} catch (NotFoundException e) {
			s = mHostResources.getQuantityText(id, quantity);
		}
		return s;
	}

	@Override
	public String getResourceEntryName(int resid) throws NotFoundException {
		String s;
		try {
			// Name lookups follow the same order, so an id defined in both tables reports the name
			// from the own table.
			s = super.getResourceEntryName(resid);
		} catch (NotFoundException e) {
			s = mHostResources.getResourceEntryName(resid);
		}
		return s;
	}

	@Override
	public String getResourceName(int resid) throws NotFoundException {
		String s;
		try {
			s = super.getResourceName(resid);
		} catch (NotFoundException e) {
			s = mHostResources.getResourceName(resid);
		}
		return s;
	}

	@Override
	public String getResourcePackageName(int resid) throws NotFoundException {
		String s;
		try {
			s = super.getResourcePackageName(resid);
		} catch (NotFoundException e) {
			s = mHostResources.getResourcePackageName(resid);
		}
		return s;
	}

	@Override
	public String getResourceTypeName(int resid) throws NotFoundException {
		String s;
		try {
			s = super.getResourceTypeName(resid);
		} catch (NotFoundException e) {
			s = mHostResources.getResourceTypeName(resid);
		}
		return s;
	}

	@Override
	public String getString(int id) throws NotFoundException {
		String s;
		try {
			s = super.getString(id);
		} catch (NotFoundException e) {
			s = mHostResources.getString(id);
		}
		return s;
	}

	@Override
	public String getString(int id, Object... formatArgs)
			throws NotFoundException {
		String s;
		try {
			s = super.getString(id, formatArgs);
		} catch (NotFoundException e) {
			s = mHostResources.getString(id, formatArgs);
		}
		return s;
	}

	@Override
	public String[] getStringArray(int id) throws NotFoundException {
		String[] array;
		try {
			array = super.getStringArray(id);
		} catch (NotFoundException e) {
			array = mHostResources.getStringArray(id);
		}
		return array;
	}

	@Override
	public CharSequence getText(int id) throws NotFoundException {
		CharSequence s;
		try {
			s = super.getText(id);
		} catch (NotFoundException e) {
			s = mHostResources.getText(id);
		}
		return s;
	}

	@Override
	public CharSequence getText(int id, CharSequence def) {
		// Starts at null so that a miss in the own table leaves a value that the null check below
		// can detect.
		CharSequence s = null;
		try {
			// The one-argument form is called, so a miss throws instead of returning def; the
			// empty catch swallows that and s stays null.
			s = super.getText(id);
		} catch (NotFoundException e) {
		}
		// def is handed only to the host, so when neither table has the id the caller gets def
		// instead of an exception; if the own table has the id, def is ignored.
		if (s == null) {
			s = mHostResources.getText(id, def);
		}
		return s;
	}

	@Override
	public CharSequence[] getTextArray(int id) throws NotFoundException {
		CharSequence[] array;
		try {
			array = super.getTextArray(id);
		} catch (NotFoundException e) {
			array = mHostResources.getTextArray(id);
		}
		return array;
	}

	@Override
	public void getValue(int id, TypedValue outValue, boolean resolveRefs)
			throws NotFoundException {
		try {
			// outValue is filled in place, and on a miss the host call writes into the same
			// object.
			super.getValue(id, outValue, resolveRefs);
		} catch (NotFoundException e) {
			mHostResources.getValue(id, outValue, resolveRefs);
		}
	}

	@Override
	public void getValue(String name, TypedValue outValue, boolean resolveRefs)
			throws NotFoundException {
		try {
			// Lookup by resource name instead of id, so a name unknown to the own table is
			// resolved by the host.
			super.getValue(name, outValue, resolveRefs);
		} catch (NotFoundException e) {
			mHostResources.getValue(name, outValue, resolveRefs);
		}
	}

	@Override
	public void getValueForDensity(int id, int density, TypedValue outValue,
			boolean resolveRefs) throws NotFoundException {
		try {
			super.getValueForDensity(id, density, outValue, resolveRefs);
		} catch (NotFoundException e) {
			mHostResources.getValueForDensity(id, density, outValue, resolveRefs);
		}
	}

	@Override
	public XmlResourceParser getXml(int id) throws NotFoundException {
		XmlResourceParser xml;
		try {
			xml = super.getXml(id);
		} catch (NotFoundException e) {
			xml = mHostResources.getXml(id);
		}
		return xml;
	}

	@Override
	public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
		TypedArray array;
		try {
			// Only a NotFoundException from the own call switches to the host, and the returned
			// array then comes from the host's Resources, not from this proxy.
			array = super.obtainAttributes(set, attrs);
		} catch (NotFoundException e) {
			array = mHostResources.obtainAttributes(set, attrs);
		}
		return array;
	}

	@Override
	public TypedArray obtainTypedArray(int id) throws NotFoundException {
		TypedArray array;
		try {
			// A TypedArray taken from the host is tied to the host Resources, not to this proxy.
			array = super.obtainTypedArray(id);
		} catch (NotFoundException e) {
			array = mHostResources.obtainTypedArray(id);
		}
		return array;
	}

	@Override
	public InputStream openRawResource(int id) throws NotFoundException {
		// Starts null, but one of the two calls assigns it, or an exception leaves the method.
		InputStream is = null;

		try {
			is = super.openRawResource(id);
		} catch (NotFoundException e) {
			is = mHostResources.openRawResource(id);
		}

		return is;
	}

	@Override
	public InputStream openRawResource(int id, TypedValue value)
			throws NotFoundException {
		InputStream is = null;

		try {
			is = super.openRawResource(id, value);
		} catch (NotFoundException e) {
			is = mHostResources.openRawResource(id, value);
		}

		return is;
	}

	@Override
	public AssetFileDescriptor openRawResourceFd(int id)
			throws NotFoundException {
		AssetFileDescriptor fd;

		try {
			// On a miss the descriptor comes from the host, and the caller is responsible for
			// closing it.
			fd = super.openRawResourceFd(id);
		} catch (NotFoundException e) {
			fd = mHostResources.openRawResourceFd(id);
		}

		return fd;
	}

}
