package all.board.result.model;

/**
 * One board row: its place in the board table, its category id, icon and title.
 */
public class MainBean {

    private final int position;
    private final int categoryId;
    private int imgRes;
    private final String title;

    public MainBean(int position, int categoryId, int imgRes, String title) {
        this.position = position;
        this.categoryId = categoryId;
        this.imgRes = imgRes;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }
}
