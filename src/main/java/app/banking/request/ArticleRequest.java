package app.banking.request;

/**
 * Asks for the content of one page of the bank's news area: its page type and its path.
 */
public class ArticleRequest {

    private String pageType;

    private String path;

    public ArticleRequest(String pageType, String path) {
        this.pageType = pageType;
        this.path = path;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPath() {
        return path;
    }
}
