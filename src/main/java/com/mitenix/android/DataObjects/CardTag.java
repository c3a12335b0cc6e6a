package com.mitenix.android.DataObjects;

public class CardTag extends DelayedXMLMessage {

	public enum CardPlaceEnum { BANKER, PLAYER, DRAGON, TIGER };

	public static class CardValue {

		public static enum Suit {CLUBS, DIAMONDS, HEARTS, SPADES };
		/**
		 * Ranks in card order, as the card views count them (number % 13 + 2, where 14 is the ace).
		 * number % 13 indexes this order, so 0 is DEUCE, 1 is THREE and 12 is ACE.
		 */
		public static enum Rank {DEUCE, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE };


		private Rank cardRank;
		private Suit cardSuit;

		public CardValue(Integer cardValue)
		{
			setCardValueByNumber(cardValue);
		}

		/**
		 * @return the cardRank
		 */
		public Rank getCardRank() {
			return cardRank;
		}

		/**
		 * @return the cardSuit
		 */
		public Suit getCardSuit() {
			return cardSuit;
		}

		/**
		 * @param cardRank the cardRank to set
		 */
		public void setCardRank(Rank cardRank) {
			this.cardRank = cardRank;
		}

		/**
		 * Numbers 0 to 51 give both rank and suit, with the suit taken in blocks of 13: clubs,
		 * diamonds, hearts, spades. Example: 27 gives 27 % 13 = 1, THREE, and HEARTS. From 52 on
		 * the rank is still set but the suit is null. A negative number gives a negative index and
		 * throws.
		 */
		public void setCardValueByNumber(Integer number)
		{
			cardRank = Rank.values()[number % 13];
			if(number < 13){
				cardSuit = Suit.CLUBS;
			} else if(number < 26){
				cardSuit = Suit.DIAMONDS;
			} else if(number < 39){
				cardSuit = Suit.HEARTS;
			} else if(number < 52){
				cardSuit = Suit.SPADES;
			} else {
				cardSuit = null;
			}
		}

		@Override
		public String toString() {
			return "CardValue [cardRank=" + cardRank + ", cardSuit=" + cardSuit
					+ "]";
		}
	}

	private String gameId;

	private String image_id;
	private Integer card_order_no;

	private CardPlaceEnum place;
	private Integer cardNumericValue;
	private CardValue cardValue;
	
	private Integer seat;
	private Integer hand;
	private Integer score;

	public CardTag () {
		super();
	}

	public Integer getCardOrderNo() {
		return card_order_no;
	}

	public Integer getCardNumericValue() {
		return cardNumericValue;
	}

	public CardValue getCardValue() {
		return cardValue;
	}

	public String getGameId() {
		return gameId;
	}

	public String getImageID() {
		return image_id;
	}

	public CardPlaceEnum getPlace() {
		return place;
	}

	public void setCardOrderNo(Integer order_no)
	{
		this.card_order_no = order_no;
	}

	/**
	 * Also rebuilds cardValue, so the two agree unless setCardValue is called afterwards.
	 */
	public void setCardNumericValue(Integer cval)
	{
		this.cardNumericValue = cval;
		cardValue = new CardValue(cval);
	}

	/**
	 * Text that is not an integer throws NumberFormatException here, unlike setSeat, setHand and
	 * setScore.
	 */
	public void setCardNumericValue(String cval)
	{
		setCardNumericValue(Integer.valueOf(cval));
	}

	public void setCardValue(CardValue value)
	{
		this.cardValue = value;
	}

	public void setGameId(String id)
	{
		this.gameId = id;
	}

	public void setImageID(String image_Id) {
		this.image_id = image_Id;
	}

	/**
	 * Matching ignores case. Null or any other text leaves the previous place unchanged.
	 */
	public void setPlace(String place) {
		if(place != null) {
			if(place.equalsIgnoreCase("player")) {
				this.place = CardPlaceEnum.PLAYER;
			} else if(place.equalsIgnoreCase("banker")) {
				this.place = CardPlaceEnum.BANKER;
			} else if(place.equalsIgnoreCase("dragon")) {
				this.place = CardPlaceEnum.DRAGON;
			} else if(place.equalsIgnoreCase("tiger")) {
				this.place = CardPlaceEnum.TIGER;
			}
		}
	}

	public Integer getSeat() {
		return seat;
	}

	public void setSeat(Integer seat) {
		this.seat = seat;
	}

	/**
	 * Null or unparsable text becomes 0, so 0 cannot be told apart from a bad value.
	 */
	public void setSeat(String seat) {
		try
		{
			this.seat = Integer.valueOf(seat);
		} catch(Exception e)
		{
			this.seat = 0;
		}
	}

	public Integer getHand() {
		return hand;
	}

	public void setHand(Integer hand) {
		this.hand = hand;
	}

	/**
	 * Same fallback to 0 as setSeat.
	 */
	public void setHand(String hand) {
		try
		{
			this.hand = Integer.valueOf(hand);
		} catch(Exception e)
		{
			this.hand = 0;
		}
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	/**
	 * Same fallback to 0 as setSeat.
	 */
	public void setScore(String score) {
		try
		{
			this.score = Integer.valueOf(score);
		} catch(Exception e)
		{
			this.score = 0;
		}
	}

	@Override
	public String toString() {
		return "CardTag [gameId=" + gameId + ", seat=" + seat + ", hand="
				+ hand + ", score=" + score + ", place=" + place + "" +
						",  cardValue=" +cardValue+", cardNumericValue=" + cardNumericValue + "," +
						"image_Id=" + image_id + ", card_order_no=" + card_order_no
						+ "]";
	}
}
