package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import de.belbenia.smartphone.android.banking.model.BooleanValueElement;
import de.belbenia.smartphone.android.banking.model.DateValueElement;
import de.belbenia.smartphone.android.banking.model.DecimalValueElement;
import de.belbenia.smartphone.android.banking.model.FormattedValue;
import de.belbenia.smartphone.android.banking.model.IntegerValueElement;
import de.belbenia.smartphone.android.banking.model.NameElement;
import de.belbenia.smartphone.android.banking.model.StringValueElement;
import de.belbenia.smartphone.android.banking.model.TableData;

import f.b.a.e0;
import f.b.a.g0;
import f.b.a.m_2;
import f.b.a.n_2;
import f.b.a.u;
import f.b.a.x;
import f.b.a.z;

import java.lang.reflect.Type;
import java.util.List;

import app.strings.NativeBridge;

/**
 * This picks the value type of one JSON field from a kind name stored in the node and builds the
 * matching FormattedValue.
 */
public class FieldDeserializer implements x<FormattedValue> {

	/**
	 * Constants are looked up by name, so each name must match the incoming kind text exactly,
	 * including case.
	 */
	enum FieldKind {
		STRING {
			@Override
			public FormattedValue parse(e0 node) {
				return new StringValueElement(node);
			}
		},
		TABLE {
			@Override
			public FormattedValue parse(e0 node) {
				// A separate mapper is built per table with a FieldDeserializer passed for
				// FormattedValue. This lets the row cells, which are typed as FormattedValue, go
				// through the same kind dispatch.
				n_2 builder = new n_2();
				builder.a(FormattedValue.class, new FieldDeserializer());
				m_2 mapper = builder.a();
				
				List header;
				// The header is optional. When it is absent, TableData receives null instead of an
				// empty list.
				if (node.a("header") != null) {
					Type headerType = new f.b.a.x1.a<List<NameElement>>() {}.a();
					header = (List) mapper.a(node.a("header").l().toString(), headerType);
				} else {
					header = null;
				}

				Type rowsType = new f.b.a.x1.a<List<List<FormattedValue>>>() {}.a();
				List rows = (List) mapper.a(node.a("rows"), rowsType);
				return new TableData(header, rows);
			}
		}

		,DATE {
			@Override
			public FormattedValue parse(e0 node) {
				return new DateValueElement(node);
			}}
		,DECIMAL {
			@Override
			public FormattedValue parse(e0 node) {
				return new DecimalValueElement(node);
			}}
		,INTEGER {
			@Override
			public FormattedValue parse(e0 node) {
				return new IntegerValueElement(node);
			}}
		,BOOLEAN {
			@Override
			public FormattedValue parse(e0 node) {
				return new BooleanValueElement(node);
			}
		};

		public abstract FormattedValue parse(e0 node);
	}

	@Override
	public FormattedValue a(z json, Type typeOfT, u context) throws g0 {
		e0 node = json.n();

		// Enum.valueOf throws IllegalArgumentException for an unknown kind name and
		// NullPointerException for null, so such a field fails the whole parse.
		return FieldKind.valueOf(node.a(NativeBridge.lookup(7467)).s()).parse(node);
	}

}
