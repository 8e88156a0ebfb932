/*
 * Response carrying a single transfer template. The private constructor blocks direct creation,
 * and the template can only be read.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.TransferTemplate;
import app.task.request.BaseResponse;

/**
 * Eine einzelne Vorlage
 */
public final class TemplateItem extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private TemplateItem() {
	}

    private TransferTemplate vorlage;

	public TransferTemplate getVorlage() {
		return vorlage;
	}

}
