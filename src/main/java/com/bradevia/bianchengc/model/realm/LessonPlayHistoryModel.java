/*
 * Stores lesson playback history rows in Realm, each keyed by id. A row holds the lesson image and
 * titles, the session and item numbers, currTime, playTime and a userId. The id lookup, the list
 * query and removeById match only rows whose userId is "0". The list also skips rows whose item or
 * session is 0. Each save method writes one field in its own transaction on the default Realm.
 * removeAll deletes rows of every userId.
 */
package com.bradevia.bianchengc.model.realm;

import app.account.AccountAuthService;

import app.ContextHolder;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class LessonPlayHistoryModel extends RealmObject {

    @PrimaryKey
    String id;
    String image;
    String title;
    String itemTitle;
    int session;
    int item;
    long currTime;
    long playTime;
    String userId;

    /**
     * Inserts the row or overwrites the row with the same id. The userId stored is whatever the
     * passed object holds, and the lookups here find only rows whose userId is "0".
     */
    public static void add(LessonPlayHistoryModel lessonPlayHistoryModel) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(lessonPlayHistoryModel);
            }
        });
        mRealm.close();
    }

    /**
     * Returns the live managed row and leaves the Realm open so the row stays readable. There is
     * no result when no row with this id has userId "0".
     */
    public static LessonPlayHistoryModel get(String id) {
        AccountAuthService.create(ContextHolder.appContext).getUser();
        Realm mRealm = Realm.getDefaultInstance();
        return mRealm.where(LessonPlayHistoryModel.class).equalTo("id", id).equalTo("userId", "0").findFirst();
    }

    /**
     * Lists only played entries (item and session not 0) with userId "0", newest playTime first.
     * These are detached copies, so later edits to them are not persisted.
     */
    public static List<LessonPlayHistoryModel> get() {
        AccountAuthService.create(ContextHolder.appContext).getUser();
        Realm mRealm = Realm.getDefaultInstance();
        List<LessonPlayHistoryModel> list = mRealm.copyFromRealm(mRealm.where(LessonPlayHistoryModel.class).notEqualTo("item", 0).notEqualTo("session", 0).equalTo("userId", "0").findAllSorted("playTime", Sort.DESCENDING));
        // Closing is possible here because copyFromRealm returned unmanaged copies that do not
        // depend on this instance.
        mRealm.close();
        return list;
    }

    /**
     * Deletes by the object's id, with the same userId "0" restriction as removeById.
     */
    public static void remove(LessonPlayHistoryModel lessonPlayHistoryModel) {
        LessonPlayHistoryModel.removeById(lessonPlayHistoryModel.getId());
    }

    /**
     * Deletes every history row regardless of userId. The query runs before the transaction, and
     * its results are deleted inside it.
     */
    public static void removeAll() {
        Realm mRealm = Realm.getDefaultInstance();
        final RealmResults<LessonPlayHistoryModel> realmResults = mRealm.where(LessonPlayHistoryModel.class).findAll();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmResults.deleteAllFromRealm();
            }
        });
        mRealm.close();
    }

    /**
     * The lookup is get(id)'s on this instance, so only a row with userId "0" can be found and deleted.
     */
    public static void removeById(String id) {
        Realm mRealm = Realm.getDefaultInstance();
        final LessonPlayHistoryModel lessonPlayHistoryModel = mRealm.where(LessonPlayHistoryModel.class).equalTo("id", id).equalTo("userId", "0").findFirst();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                lessonPlayHistoryModel.deleteFromRealm();
            }
        });
        mRealm.close();
    }

    /**
     * Opens the default Realm, assigns currTime inside a transaction and closes the instance. The
     * saves below follow the same steps for their own fields.
     */
    public void saveCurrTime(long currTime) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LessonPlayHistoryModel.this.currTime = currTime;
            }
        });
        mRealm.close();
    }

    public void saveImage(String image) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LessonPlayHistoryModel.this.image = image;
            }
        });
        mRealm.close();
    }

    /**
     * get() lists only entries whose item and session are not 0, so saving a played item here
     * adds the entry to that list.
     */
    public void saveItem(int item) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LessonPlayHistoryModel.this.item = item;
            }
        });
        mRealm.close();
    }

    public void saveItemTitle(String itemTitle) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LessonPlayHistoryModel.this.itemTitle = itemTitle;
            }
        });
        mRealm.close();
    }

    /**
     * playTime is the sort key of get(), newest first, so saving a larger value moves this entry
     * toward the front of that list.
     */
    public void savePlayTime(long playTime) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LessonPlayHistoryModel.this.playTime = playTime;
            }
        });
        mRealm.close();
    }

    /**
     * As with item, session must be nonzero for get() to list this entry.
     */
    public void saveSession(int session) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LessonPlayHistoryModel.this.session = session;
            }
        });
        mRealm.close();
    }

    public void saveTitle(String title) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LessonPlayHistoryModel.this.title = title;
            }
        });
        mRealm.close();
    }
}
