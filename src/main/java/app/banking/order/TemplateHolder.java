package app.banking.order;

import de.belbenia.smartphone.android.banking.model.TransferTemplate;
import app.task.request.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Liste aller Vorlagen.
 */
public final class TemplateHolder extends BaseResponse {

    private static final TransferTemplate[] NO_TEMPLATES = new TransferTemplate[0];
	private static final long serialVersionUID = 1L;

	private TemplateHolder() {
	}

	private Map<String,TemplateGroup> vorlagenMap;
	
	/**
	 * Die Vorlagen liegen in Gruppen organisiert vor.
	 * Diese Gruppen wiederum liegen in einer Map vor.
	 * <p>
	 * Hier flachen wir den Baum ab und liefern direkt ein Array der Vorlagen.
	 */
	private TransferTemplate [] templates;
	
	/**
	 * Flattens the groups into an array on the first call and caches it for later calls. A null
	 * map yields an empty array.
	 */
	public TransferTemplate[] getTemplates() {
		if (templates == null) {
			if (vorlagenMap == null) {
				templates = NO_TEMPLATES;
				return templates;
			}
			else {
				List<TransferTemplate> vorlagenList = new ArrayList<TransferTemplate>();
				for (TemplateGroup group : vorlagenMap.values()) {
					// A group whose vorlagen list is null throws here. Template order follows the
					// iteration order of the map.
					vorlagenList.addAll(group.getVorlagen());
				}
				templates = new TransferTemplate [vorlagenList.size()];
				vorlagenList.toArray(templates);
			}
		}
		// Returns a clone so that callers cannot change the cached array.
		return templates.clone();
	}
}
