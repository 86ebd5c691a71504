/*
 * Mutable per-player counters that start at the given values and grow by one on each addKill or
 * addDeath call.
 */
package de.drarotor.model;

/** Kill and death counters of one player. */
public final class PlayerStats {

    private int kills;
    private int deaths;

    public PlayerStats(int kills, int deaths) {
        this.kills = kills;
        this.deaths = deaths;
    }

    public int getKills()   { return kills; }
    public int getDeaths()  { return deaths; }
    public void addKill()   { kills++; }
    public void addDeath()  { deaths++; }
}
