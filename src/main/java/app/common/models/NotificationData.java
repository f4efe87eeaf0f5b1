/*
 * Holds a notification's four text fields, each null until set. DeepLinkRouter.openNotification
 * copies them into Home's intent extras, uses name as the title as well, and sends sortparam under
 * the key sortParam.
 */
package app.common.models;

public class NotificationData {
    private String name;
    private String type;
    private String value;
    private String sortparam;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getSortparam() { return sortparam; }
    public void setSortparam(String sortparam) { this.sortparam = sortparam; }
}
