package de.belbenia.smartphone.android.banking.ng.service.provider;

import f.b.a.g0;
import f.b.a.u;
import f.b.a.x;
import f.b.a.z;

import app.market.model.GenericProperty;

import java.lang.reflect.Type;

/**
 * Builds a GenericProperty from the element's n() value; the type and context are unused.
 */
public class GenericPropertyDeserializer implements x<GenericProperty> {

	@Override
	public GenericProperty a(z json, Type typeOfT,
			u context) throws g0 {

		return GenericProperty.createDefaultGenericProperty(json.n());
	}
}
