package pictrue.qokghi.editor.entity;

import java.io.Serializable;

/**
 * 文章: its title and the address of its page, handed to ArticleDetailActivity as the "model" extra.
 */
public class DataModel implements Serializable {
    public String title;
    public String url;

    /**
     * Serializable so it can travel as an Intent extra. Both fields must stay serializable.
     */
    public DataModel(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
