package com.mellalia.yalla.utility;

import com.mellalia.yalla.model.LeagueObject;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import java.util.Iterator;

/**
 * Stores leagues the user has unfollowed in Realm. A stored row means the league is not followed.
 */
public class DateBaseClass {

    public static DateBaseClass Instance;

    private static Realm realm;
    private static RealmConfiguration config;

    /**
     * Adds league_name_en to LeagueObject for schema version 2, which is set in getInstance.
     */
    public static class MyMigration implements RealmMigration {
        @Override public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            // DynamicRealm exposes an editable schema
            realm.getSchema().get("LeagueObject")
                    .addField("league_name_en", String.class, null);
        }
    }


    /**
     * Every call rebuilds the config, opens the realm if none is open yet and begins a transaction
     * that the add methods commit. Call it before each add. A second call before a commit fails in
     * beginTransaction and is only printed.
     */
    public static DateBaseClass getInstance() {
        if (Instance == null) {
            Instance = new DateBaseClass();
        }

        try {
            config = new RealmConfiguration.Builder()
                    .schemaVersion(2)
                    .migration(new MyMigration())
                    .build();
        } catch (Exception e) {
            System.out.println("ERRRRRRRRRORINDATABAWE: " + e.getMessage());
        }

        try {
            if (realm == null) realm = Realm.getInstance(config);
        } catch (Exception e) {
            System.out.println("ERRRRRRRRRORINDATABAWE000: " + e.getMessage());
        }

        // a transaction is left open here and committed by the add methods
        try {
            realm.beginTransaction();
        } catch (Exception e) {
            System.out.println("ERRRRRRRRRORINDATABAWE22: " + e.getMessage());
        }
        return Instance;
    }


    /**
     * Returns false when a row with this league_name is stored, and true otherwise. realm must
     * already be set by getInstance.
     */
    public static boolean isFollowleague(LeagueObject league) {


        LeagueObject storedLeague = realm.where(LeagueObject.class).equalTo("league_name", league.getLeague_name()).findFirst();


        if (storedLeague != null) {
            if (storedLeague.getLeague_name().equals(league.getLeague_name())) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }



    }

    /**
     * The commit needs the transaction opened by getInstance and throws without it.
     */
    public void addNotFollowLeague(LeagueObject league) {
        System.out.println("LEAGUENAMEIS1: "+league.getLeague_name());

        realm.copyToRealm(league);

            realm.commitTransaction();

    }


    /**
     * Following removes every stored row with this name. A failed commit is swallowed.
     */
    public void addFollowLeague(LeagueObject league) {


        final String league_name=league.getLeague_name();
        System.out.println("LEAGUENAMEIS2: "+league.getLeague_name());

      realm.where(LeagueObject.class).equalTo("league_name", league_name).findAll().deleteAllFromRealm();

        try {
            realm.commitTransaction();
        }catch (Exception e){}

    }




    /**
     * Iterates all unfollowed leagues in the current realm.
     */
    public Iterator<LeagueObject> getUnfollowLeagu() {
        return realm.where(LeagueObject.class).findAll().iterator();
    }
}
