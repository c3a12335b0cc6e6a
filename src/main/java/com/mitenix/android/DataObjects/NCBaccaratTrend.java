/*
 * One baccarat result: the winning side as NCBACCARAT_TREND, plus independent pair flags and a
 * public crossed flag.
 */
package com.mitenix.android.DataObjects;

public class NCBaccaratTrend
{
    public static enum NCBACCARAT_TREND
    {
        BANKER, /*
                 * first letter is b (banker)
                 */
        PLAYER, /*
                 * first letter is p (player)
                 */
        TIE, /*
              * first letter is t (tie)
              */
        UNKNOWN
        /*
         * if trend undefined
         */
    };

    /**
     * The pair flags start false and their setters only turn them on; nothing here clears them,
     * and none is tied to the trend value.
     */
    private boolean playerPair = false;
    private boolean bankerPair = false;
    private boolean tieplayerPair = false;
    private boolean tiebankerPair = false;
    public boolean crossed=false;

    NCBACCARAT_TREND trend;

    public NCBaccaratTrend()
    {
    }

    public NCBaccaratTrend(NCBACCARAT_TREND t)
    {
        trend = t;
    }

    public NCBACCARAT_TREND getTrend()
    {
        return trend;
    }

    public boolean isBankerPair()
    {
        return bankerPair;
    }

    public boolean isPlayerPair()
    {
        return playerPair;
    }

    public boolean isTieBankerPair()
    {
        return tiebankerPair;
    }

    public boolean isTiePlayerPair()
    {
        return tieplayerPair;
    }

    public void setBankerPair()
    {
        bankerPair = true;
    }

    public void setPlayerPair()
    {
        playerPair = true;
    }

    public void setTieBankerPair()
    {
        tiebankerPair = true;
    }

    public void setTiePlayerPair()
    {
        tieplayerPair = true;
    }

    public void setTrend(NCBACCARAT_TREND trend)
    {
        this.trend = trend;
    }

    @Override
    public String toString()
    {
        // Prints the first letter of the constant name, so BANKER gives "B" and UNKNOWN gives "U".
        // After the no-argument constructor with no setTrend call, trend is null and this throws
        // NullPointerException.
        return trend.toString().substring(0,1);
    }

}
