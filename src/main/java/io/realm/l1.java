/*
 * Maps the ChatPostInfo model onto a Realm table row. The static methods copy plain objects into
 * the table (copyOrUpdate, insert), copy managed rows back out into plain objects
 * (createDetachedCopy) and describe the expected schema, while instances act as proxies whose
 * getters and setters read and write the row's columns. Column positions live in the nested class
 * a, resolved from the schema by property name. Every accessor reaches the row through proxyState,
 * which a1 fills from the context object in io.realm.a.v that createProxy sets through context.g
 * before constructing the proxy. insert and createDetachedCopy use a caller-supplied map so each
 * source object is copied once per map.
 */
package io.realm;

import app.chat.model.ChatPostInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class l1 extends ChatPostInfo
        implements io.realm.internal.n_2, m1 {
  /**
   * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance on
   * every call.
   */
  private static final OsObjectSchemaInfo expectedSchemaInfo = createExpectedObjectSchemaInfo();
  /**
   * Assigned in a1 from context.c(); every accessor and hashCode dereference it or proxyState, so
   * they depend on a1 having run first.
   */
  private l1.a columnInfo;
  /**
   * Null until a1 runs; a1 treats a non-null value as the sign that it already ran.
   */
  private i0<ChatPostInfo> proxyState;

  l1() {
    proxyState.k();
  }

  /**
   * Returns object itself when it is a proxy whose Realm has the same path as realm, throws when
   * that Realm's b differs from realm's b, and otherwise returns a cached copy or inserts a new
   * row. Objects for which y0.b3 returns true skip these proxy checks, and the update flag is only
   * passed along to insert.
   */
  public static ChatPostInfo copyOrUpdate(j0 realm,
      l1.a columnInfo, ChatPostInfo
      object, boolean update,
      Map<v0, io.realm.internal.n_2> cache, Set<u> flags) {
    if (object instanceof io.realm.internal.n_2 && !y0.b3(object)) {
      final io.realm.internal.n_2 obj = (io.realm.internal.n_2) object;
      // A proxy whose Realm is null falls through to the cache and insert path, like a plain
      // object.
      if (obj.q2().e() != null) {
        final io.realm.a otherRealm = obj.q2().e();
        if (otherRealm.b != realm.b) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A proxy from a Realm at a different path is not returned; it is copied like any plain
        // object.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    io.realm.a.d_2 threadContext = io.realm.a.v.get();
    // The map is keyed by the source object, so a source already copied with this map returns its
    // existing proxy and no second row is made; insert repeats the lookup, so calling it directly
    // is guarded too.
    Object realmObject = cache.get(object);
    if (realmObject != null) {
      return (ChatPostInfo)realmObject;
    } else {
      return insert(realm, columnInfo, object, update, cache, flags);
    }
  }

  public static ChatPostInfo insert(j0 realm,
      l1.a columnInfo, ChatPostInfo
      object, boolean update,
      Map<v0, io.realm.internal.n_2> cache, Set<u> flags) {
    Object realmObj = cache.get(object);
    if (realmObj != null) {
      return (ChatPostInfo) realmObj;
    }

    // The table comes from realm.X0 for the ChatPostInfo class, and the builder writes the new row
    // into it.
    Table table = realm.X0(ChatPostInfo.class);

    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Integer properties go through builder.g and String properties through builder.x, matching
    // the INTEGER and STRING columns declared in createExpectedObjectSchemaInfo; a new property
    // needs a line here with the matching call.
    builder.g(columnInfo.idColumnIndex, object.getId());
    builder.g(columnInfo.userIdColumnIndex, object.getUserId());
    builder.x(columnInfo.descriptionColumnIndex, object.getDescription());
    builder.x(columnInfo.locationColumnIndex, object.getLocation());
    builder.x(columnInfo.latitudeColumnIndex, object.getLatitude());
    builder.x(columnInfo.longitudeColumnIndex, object.getLongitude());
    builder.x(columnInfo.createdAtColumnIndex, object.getCreatedAt());
    builder.x(columnInfo.postDateColumnIndex, object.getPostDate());
    builder.x(columnInfo.timezoneColumnIndex, object.getTimezone());
    builder.g(columnInfo.statusColumnIndex, object.getStatus());
    builder.g(columnInfo.typeColumnIndex, object.getType());
    builder.x(columnInfo.titleColumnIndex, object.getTitle());
    builder.x(columnInfo.mentionUseridColumnIndex, object.getMentionUserid());
    builder.g(columnInfo.feelingIdColumnIndex, object.getFeelingId());
    builder.g(columnInfo.ratioColumnIndex, object.getRatio());

    // builder.y() yields the row the proxy wraps; the source-to-proxy entry is cached only after
    // that row exists, so a failure while building leaves no entry in the map.
    l1 _realmObject = createProxy(realm, builder.y());
    cache.put(object, _realmObject);
    return _realmObject;
  }

  /**
   * Returns null for null input or once currentDepth exceeds maxDepth, e.g. currentDepth 3 with
   * maxDepth 2; with maxDepth 0 a call at depth 0 still copies. The map ties each managed object
   * to a single plain copy even when it is reached more than once.
   */
  public static ChatPostInfo createDetachedCopy(ChatPostInfo realmObject,
      int currentDepth, int maxDepth, Map<v0, io.realm.internal.n_2.a<v0>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    io.realm.internal.n_2.a<v0> cachedObject = cache.get(realmObject);
    ChatPostInfo unmanagedObject;
    if (cachedObject == null) {
      // A plain ChatPostInfo rather than an l1 proxy; the values are copied into it field by field
      // below.
      unmanagedObject = new ChatPostInfo();
      cache.put(realmObject, new io.realm.internal.n_2.a<v0>(currentDepth, unmanagedObject));
    } else {
      // An object first reached at depth 2 and later at depth 1 keeps the same copy, has its
      // recorded depth lowered to 1 and is refilled below; reached again at depth 2 or deeper, the
      // copy is returned without reading the row again.
      if (currentDepth >= cachedObject.a) {
        return (ChatPostInfo) cachedObject.b;
      } else {
        unmanagedObject = (ChatPostInfo) cachedObject.b;
        cachedObject.a = currentDepth;
      }
    }
    final j0 realm = (j0) ((io.realm.internal.n_2) realmObject).q2().e();
    // All 15 properties are copied here; a new property needs its own set and get pair in this
    // list.
    unmanagedObject.setId(realmObject.getId());
    unmanagedObject.setUserId(realmObject.getUserId());
    unmanagedObject.setDescription(realmObject.getDescription());
    unmanagedObject.setLocation(realmObject.getLocation());
    unmanagedObject.setLatitude(realmObject.getLatitude());
    unmanagedObject.setLongitude(realmObject.getLongitude());
    unmanagedObject.setCreatedAt(realmObject.getCreatedAt());
    unmanagedObject.setPostDate(realmObject.getPostDate());
    unmanagedObject.setTimezone(realmObject.getTimezone());
    unmanagedObject.setStatus(realmObject.getStatus());
    unmanagedObject.setType(realmObject.getType());
    unmanagedObject.setTitle(realmObject.getTitle());
    unmanagedObject.setMentionUserid(realmObject.getMentionUserid());
    unmanagedObject.setFeelingId(realmObject.getFeelingId());
    unmanagedObject.setRatio(realmObject.getRatio());

    return unmanagedObject;
  }

  /**
   * context.g receives the realm, the row and the column info that realm.d0().e gives for
   * ChatPostInfo before the constructor runs, and context.a() is called only after it, so the new
   * proxy is built while the context holds those values.
   */
  static l1 createProxy(io.realm.a realm, io.realm.internal.p row) {

    io.realm.a.d_2 context = io.realm.a.v.get();
    context.g(
        realm,
        row,
        realm.d0().e(ChatPostInfo.class),
        false,
        Collections.<String>emptyList());
    l1 obj = new l1();
    context.a();
    return obj;
  }

  /**
   * Returns a new column-index object on each call, resolved against schemaInfo by the constructor
   * of the nested class a.
   */
  public static l1.a createColumnInfo(OsSchemaInfo schemaInfo) {
    return new l1.a(schemaInfo);
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedSchemaInfo;
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The 15 here equals the number of builder.b calls below and the value passed to super(15) in
    // a, so adding a property changes all three places.
    OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("", "ChatPostInfo", false, 15, 0);
    // The six INTEGER columns (id, userId, status, type, feelingId, ratio) back the Integer
    // getters; the other nine are STRING.
    builder.b("", "id", RealmFieldType.INTEGER, false, false, false);
    builder.b("", "userId", RealmFieldType.INTEGER, false, false, false);
    builder.b("", "description", RealmFieldType.STRING, false, false, false);
    builder.b("", "location", RealmFieldType.STRING, false, false, false);
    // latitude and longitude are declared STRING, not numeric, so coordinates are stored and
    // returned as text.
    builder.b("", "latitude", RealmFieldType.STRING, false, false, false);
    builder.b("", "longitude", RealmFieldType.STRING, false, false, false);
    builder.b("", "createdAt", RealmFieldType.STRING, false, false, false);
    builder.b("", "postDate", RealmFieldType.STRING, false, false, false);
    builder.b("", "timezone", RealmFieldType.STRING, false, false, false);
    builder.b("", "status", RealmFieldType.INTEGER, false, false, false);
    builder.b("", "type", RealmFieldType.INTEGER, false, false, false);
    builder.b("", "title", RealmFieldType.STRING, false, false, false);
    builder.b("", "mentionUserid", RealmFieldType.STRING, false, false, false);
    builder.b("", "feelingId", RealmFieldType.INTEGER, false, false, false);
    builder.b("", "ratio", RealmFieldType.INTEGER, false, false, false);

    return builder.c();
  }

  @Override
  public void a1() {
    if (proxyState != null) {
      return;
    }
    final io.realm.a.d_2 context = io.realm.a.v.get();
    columnInfo = (l1.a) context.c();

    proxyState = new i0<>((ChatPostInfo)this);
    proxyState.m(context.e());
    proxyState.n(context.f());
    proxyState.j(context.b());
    proxyState.l(context.d());
  }

  @Override
  @SuppressWarnings("cast")
  public i0<?> q2() {
    // Static code such as copyOrUpdate and createDetachedCopy reaches the owning Realm through
    // q2().e().
    return proxyState;
  }

  @Override
  @SuppressWarnings("cast")
  public Integer getId() {
    proxyState.e().n();
    if (proxyState.f().isNull(columnInfo.idColumnIndex)) {
      return null;
    }
    return (int) proxyState.f().getLong(columnInfo.idColumnIndex);
  }

  @Override
  public void setId(Integer value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.idColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().x(columnInfo.idColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.idColumnIndex);
    } else {
      // The Integer unboxes to int and widens to long, so every Integer value is stored without
      // loss.
      proxyState.f().setLong(columnInfo.idColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer getUserId() {
    proxyState.e().n();
    if (proxyState.f().isNull(columnInfo.userIdColumnIndex)) {
      return null;
    }
    return (int) proxyState.f().getLong(columnInfo.userIdColumnIndex);
  }

  @Override
  public void setUserId(Integer value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.userIdColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().x(columnInfo.userIdColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.userIdColumnIndex);
    } else {
      proxyState.f().setLong(columnInfo.userIdColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getDescription() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.descriptionColumnIndex);
  }

  @Override
  public void setDescription(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.descriptionColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.descriptionColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.descriptionColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.descriptionColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getLocation() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.locationColumnIndex);
  }

  @Override
  public void setLocation(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.locationColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.locationColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.locationColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.locationColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getLatitude() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.latitudeColumnIndex);
  }

  @Override
  public void setLatitude(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.latitudeColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.latitudeColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.latitudeColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.latitudeColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getLongitude() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.longitudeColumnIndex);
  }

  @Override
  public void setLongitude(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.longitudeColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.longitudeColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.longitudeColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.longitudeColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getCreatedAt() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.createdAtColumnIndex);
  }

  @Override
  public void setCreatedAt(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.createdAtColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.createdAtColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.createdAtColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.createdAtColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getPostDate() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.postDateColumnIndex);
  }

  @Override
  public void setPostDate(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.postDateColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.postDateColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.postDateColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.postDateColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getTimezone() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.timezoneColumnIndex);
  }

  @Override
  public void setTimezone(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.timezoneColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.timezoneColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.timezoneColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.timezoneColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer getStatus() {
    proxyState.e().n();
    if (proxyState.f().isNull(columnInfo.statusColumnIndex)) {
      return null;
    }
    return (int) proxyState.f().getLong(columnInfo.statusColumnIndex);
  }

  @Override
  public void setStatus(Integer value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.statusColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().x(columnInfo.statusColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.statusColumnIndex);
    } else {
      proxyState.f().setLong(columnInfo.statusColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer getType() {
    proxyState.e().n();
    if (proxyState.f().isNull(columnInfo.typeColumnIndex)) {
      return null;
    }
    return (int) proxyState.f().getLong(columnInfo.typeColumnIndex);
  }

  @Override
  public void setType(Integer value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.typeColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().x(columnInfo.typeColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.typeColumnIndex);
    } else {
      proxyState.f().setLong(columnInfo.typeColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getTitle() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.titleColumnIndex);
  }

  @Override
  public void setTitle(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.titleColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.titleColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.titleColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.titleColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getMentionUserid() {
    proxyState.e().n();
    return proxyState.f().getString(columnInfo.mentionUseridColumnIndex);
  }

  @Override
  public void setMentionUserid(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.mentionUseridColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().z(columnInfo.mentionUseridColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.mentionUseridColumnIndex);
    } else {
      proxyState.f().setString(columnInfo.mentionUseridColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer getFeelingId() {
    proxyState.e().n();
    if (proxyState.f().isNull(columnInfo.feelingIdColumnIndex)) {
      return null;
    }
    return (int) proxyState.f().getLong(columnInfo.feelingIdColumnIndex);
  }

  @Override
  public void setFeelingId(Integer value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.feelingIdColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().x(columnInfo.feelingIdColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.feelingIdColumnIndex);
    } else {
      proxyState.f().setLong(columnInfo.feelingIdColumnIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer getRatio() {
    proxyState.e().n();
    if (proxyState.f().isNull(columnInfo.ratioColumnIndex)) {
      return null;
    }
    return (int) proxyState.f().getLong(columnInfo.ratioColumnIndex);
  }

  @Override
  public void setRatio(Integer value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      io.realm.internal.p row = proxyState.f();
      if (value == null) {
        row.getTable().y(columnInfo.ratioColumnIndex, row.getObjectKey(), true);
      } else {
        row.getTable().x(columnInfo.ratioColumnIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.e().n();
    if (value == null) {
      proxyState.f().setNull(columnInfo.ratioColumnIndex);
    } else {
      proxyState.f().setLong(columnInfo.ratioColumnIndex, value);
    }
  }

  @Override
  public String toString() {
    if (!y0.d3(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("ChatPostInfo = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(getId() != null ? getId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userId:");
    stringBuilder.append(getUserId() != null ? getUserId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{description:");
    stringBuilder.append(getDescription() != null ? getDescription() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{location:");
    stringBuilder.append(getLocation() != null ? getLocation() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{latitude:");
    stringBuilder.append(getLatitude() != null ? getLatitude() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{longitude:");
    stringBuilder.append(getLongitude() != null ? getLongitude() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{createdAt:");
    stringBuilder.append(getCreatedAt() != null ? getCreatedAt() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{postDate:");
    stringBuilder.append(getPostDate() != null ? getPostDate() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timezone:");
    stringBuilder.append(getTimezone() != null ? getTimezone() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{status:");
    stringBuilder.append(getStatus() != null ? getStatus() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{type:");
    stringBuilder.append(getType() != null ? getType() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{title:");
    stringBuilder.append(getTitle() != null ? getTitle() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mentionUserid:");
    stringBuilder.append(getMentionUserid() != null ? getMentionUserid() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{feelingId:");
    stringBuilder.append(getFeelingId() != null ? getFeelingId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ratio:");
    stringBuilder.append(getRatio() != null ? getRatio() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.e().getPath();
    String tableName = proxyState.f().getTable().n();
    long objKey = proxyState.f().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (objKey ^ (objKey >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    l1 aChatPostInfo = (l1)o;

    String path = proxyState.e().getPath();
    String otherPath = aChatPostInfo.proxyState.e().getPath();
    // Two null paths count as equal, while one null path against a non-null one counts as
    // different.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;


    if (proxyState.e().j0() != aChatPostInfo.proxyState.e().j0()) {
      return false;
    }

    if (!proxyState.e().r.getVersionID().equals(aChatPostInfo.proxyState.e().r.getVersionID())) {
      return false;
    }

    String tableName = proxyState.f().getTable().n();
    String otherTableName = aChatPostInfo.proxyState.f().getTable().n();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.f().getObjectKey() != aChatPostInfo.proxyState.f().getObjectKey()) {
      return false;
    }

    return true;
  }

  /**
   * Holds one long per property, looked up in the ChatPostInfo object schema by property name; the
   * accessors and insert pass these fields as the column argument.
   */
  static final class a extends io.realm.internal.c_2 {
    long idColumnIndex;
    long userIdColumnIndex;
    long descriptionColumnIndex;
    long locationColumnIndex;
    long latitudeColumnIndex;
    long longitudeColumnIndex;
    long createdAtColumnIndex;
    long postDateColumnIndex;
    long timezoneColumnIndex;
    long statusColumnIndex;
    long typeColumnIndex;
    long titleColumnIndex;
    long mentionUseridColumnIndex;
    long feelingIdColumnIndex;
    long ratioColumnIndex;

    a(OsSchemaInfo schemaInfo) {
      // super(15) matches the 15 index fields, and the lookup uses the same "ChatPostInfo" name
      // that createExpectedObjectSchemaInfo passes to its builder.
      super(15);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ChatPostInfo");
      this.idColumnIndex = a("id", "id", objectSchemaInfo);
      this.userIdColumnIndex = a("userId", "userId", objectSchemaInfo);
      this.descriptionColumnIndex = a("description", "description", objectSchemaInfo);
      this.locationColumnIndex = a("location", "location", objectSchemaInfo);
      this.latitudeColumnIndex = a("latitude", "latitude", objectSchemaInfo);
      this.longitudeColumnIndex = a("longitude", "longitude", objectSchemaInfo);
      this.createdAtColumnIndex = a("createdAt", "createdAt", objectSchemaInfo);
      this.postDateColumnIndex = a("postDate", "postDate", objectSchemaInfo);
      this.timezoneColumnIndex = a("timezone", "timezone", objectSchemaInfo);
      this.statusColumnIndex = a("status", "status", objectSchemaInfo);
      this.typeColumnIndex = a("type", "type", objectSchemaInfo);
      this.titleColumnIndex = a("title", "title", objectSchemaInfo);
      this.mentionUseridColumnIndex = a("mentionUserid", "mentionUserid", objectSchemaInfo);
      this.feelingIdColumnIndex = a("feelingId", "feelingId", objectSchemaInfo);
      this.ratioColumnIndex = a("ratio", "ratio", objectSchemaInfo);
    }

    @Override
    protected final void b(io.realm.internal.c_2 src, io.realm.internal.c_2 dst) {
      final l1.a src1 = (l1.a) src;
      final l1.a dst1 = (l1.a) dst;
      dst1.idColumnIndex = src1.idColumnIndex;
      dst1.userIdColumnIndex = src1.userIdColumnIndex;
      dst1.descriptionColumnIndex = src1.descriptionColumnIndex;
      dst1.locationColumnIndex = src1.locationColumnIndex;
      dst1.latitudeColumnIndex = src1.latitudeColumnIndex;
      dst1.longitudeColumnIndex = src1.longitudeColumnIndex;
      dst1.createdAtColumnIndex = src1.createdAtColumnIndex;
      dst1.postDateColumnIndex = src1.postDateColumnIndex;
      dst1.timezoneColumnIndex = src1.timezoneColumnIndex;
      dst1.statusColumnIndex = src1.statusColumnIndex;
      dst1.typeColumnIndex = src1.typeColumnIndex;
      dst1.titleColumnIndex = src1.titleColumnIndex;
      dst1.mentionUseridColumnIndex = src1.mentionUseridColumnIndex;
      dst1.feelingIdColumnIndex = src1.feelingIdColumnIndex;
      dst1.ratioColumnIndex = src1.ratioColumnIndex;
    }
  }
}
