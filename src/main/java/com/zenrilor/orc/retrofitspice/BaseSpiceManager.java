/*
 * Spice manager for a given service class that also turns request failures into text. Creating a
 * manager sets RoboSpice logging to ERROR level. failedDescriptionByException returns the Retrofit
 * error body as a string when the cause is a RetrofitError, and otherwise the exception's
 * localized message. It returns "" for a null exception or missing text.
 */
package com.zenrilor.orc.retrofitspice;

import android.util.Log;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;

import retrofit.RetrofitError;

import roboguice.util.temp.Ln;

public class BaseSpiceManager extends SpiceManager {

	public BaseSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
		super(spiceServiceClass);

		// This is a global logging setting, so it affects every manager, not just this one.
		Ln.getConfig().setLoggingLevel(Log.ERROR);
	}

	public String failedDescription(SpiceException spiceException) {
		// Returned only if the lookup below throws.
		String des = "-1";
		try {
			des = failedDescriptionByException(spiceException);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return des;

	}

	public static String failedDescriptionByException(SpiceException spiceException) {

		String des = "";
		if (spiceException == null) {
			return des;
		}

		try {
			if (spiceException.getCause() != null && spiceException.getCause() instanceof RetrofitError) {
				RetrofitError error = (RetrofitError) spiceException.getCause();
				// A null body leaves the description empty.
				Object body = error.getBodyAs(String.class);
				if (body != null) {
					des = body.toString();
				}
			} else {
				des = spiceException.getLocalizedMessage();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The localized message can be null, so it is normalised to "".
		if (des == null) {
			des = "";
		}

		return des;

	}

	
}
