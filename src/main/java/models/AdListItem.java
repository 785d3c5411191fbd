package models;

/**
 * A list item that may stand for an ad slot: model id 1 marks the slot.
 */
public class AdListItem {

    private int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
