package app.depot.request;

import app.strings.NativeBridge;

/**
 * Request for a news item by id and type.
 */
public class NewsRequest extends Command {

    private String type;
    private String newsid;

    /**
     * Arguments come as newsId then type, the reverse of the field order. Both are strings.
     */
    public NewsRequest(String newsId, String type) {
        super(NativeBridge.getString(3668));
        this.type = type;
        this.newsid = newsId;
    }

    public String getNewsId() {
        return newsid;
    }

    public String getType() {
        return type;
    }
}
