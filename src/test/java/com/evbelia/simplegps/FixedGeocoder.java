package com.evbelia.simplegps;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The phone's geocoder in the address test: every Geocoder answers with {@link #answer}. */
@Implements(Geocoder.class)
public class FixedGeocoder {
	public static List<Address> answer = new ArrayList<>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return answer;
	}
}
