package com.selnedor.camera.funny;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Process-wide ad state: the network lists and the rotation indexes that Anuncios and Portada
 * share.
 */
public class Aviso {

	public static String[] adNetworks;
	public static String[] bannerNetworks;
	public static String[] tiposPub;
	public static String[] tiposBan;

	public static int indicePub = 0;
	public static int indiceBan = 0;
	public static int adClicks = 0;

	/**
	 * Copies the JSON array's items, in order, into a new array of the given element class.
	 */
	public static Object jsonToArray(JSONArray json, Class<?> type) throws JSONException {
		Object array = Array.newInstance(type, json.length());
		for (int i = 0; i < json.length(); i++) {
			Array.set(array, i, type.cast(json.get(i)));
		}
		return array;
	}
}
