/*
 * A Realm model for one saved search, holding an id, keyword, label, description, kind and status.
 * Each public getter and setter forwards to one of the short-named overrides, which read or write
 * the public field directly. TagSearchAdapter fills every field through these setters before
 * copying the object into Realm. SearchHistoryCache lists the entries by id, highest first.
 */
package app.cache;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y1;

public class SearchHistory extends RealmObject implements y1 {

    /**
     * Not generated here; callers set it. TagSearchAdapter uses one more than the highest stored
     * id, so larger ids mean newer entries.
     */
    public int id;

    public String label;
    public String keyword;
    public String description;
    public int kind; // 1 >> #tag, 2 >> @location
    /**
     * TagSearchAdapter's save path stores 0 here.
     */
    public int status;


    public int getId() {
        return a();
    }

    public String getLabel() {
        return f1();
    }

    public String getKeyword() {
        return R0();
    }

    public int getKind() {
        return e();
    }

    public int getStatus() {
        return g0();
    }

    public String getDescription() {
        return d();
    }

    /**
     * Only Realm's proxy subclasses implement RealmObjectProxy. A plain new SearchHistory() skips
     * the injection and stays unmanaged until it is copied into a Realm.
     */
    public SearchHistory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setId(int id) {
        X(id);
    }

    public void setLabel(String label) {
        o2(label);
    }

    public void setKeyword(String keyword) {
        k0(keyword);
    }

    public void setKind(int kind) {
        s1(kind);
    }

    public void setStatus(int status) {
        A1(status);
    }

    public void setDescription(String description) {
        c(description);
    }

    @Override
    public void A1(int status) {
        this.status = status;
    }

    @Override
    public String R0() {
        return keyword;
    }

    @Override
    public void X(int id) {
        this.id = id;
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public void c(String description) {
        this.description = description;
    }

    @Override
    public String d() {
        return description;
    }

    @Override
    public int e() {
        return kind;
    }

    @Override
    public String f1() {
        return label;
    }

    @Override
    public int g0() {
        return status;
    }

    @Override
    public void k0(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void o2(String label) {
        this.label = label;
    }

    @Override
    public void s1(int kind) {
        this.kind = kind;
    }
}
