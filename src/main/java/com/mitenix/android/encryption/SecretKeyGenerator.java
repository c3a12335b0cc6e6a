package com.mitenix.android.encryption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SecretKeyGenerator {

    public static void main(String[] args) throws IOException {
    }

    static BufferedReader bf = new BufferedReader(new InputStreamReader(
            System.in));

    static Map<Long, String> keyCacheHash = new HashMap<>();
    private static Queue<Long> keyInsertionOrder = new LinkedList<>();
    private static Map<Long, List<String>> keyCacheIds = new HashMap<>();
    private static int MAX_CAPACITY = 50;

    private String userId = null;
    private String gameId = null;
    private String tableId = null;
    StringBuilder userId1Builder = null;

    public String getSecretKey(String userID, String gameID, String tableID) {
        this.userId = userID;
        this.gameId = gameID;
        this.tableId = tableID;
        Long hashCode = hash();
        List<String> ids = Arrays.asList(userID, gameID, tableID);
        String secretKey;
        if (keyCacheHash.containsKey(hashCode) && ids.equals(keyCacheIds.get(hashCode))) {
            secretKey = keyCacheHash.get(hashCode);
        } else {
            // PROCESSING THE SECRET KEY FOR FIRST TIME REQUEST (HIGH BITES AND LOW BITES)
            String highBitsKey = getHighBitsKey(userId, gameId, tableId);
            String lowBitsKey = getLowBitsKey(userId, gameId, tableId);
            // CONCATENATE THE HIGH BITES and LOW BITES
            secretKey = highBitsKey + lowBitsKey;
            addSecretKey(hashCode, secretKey);
            keyCacheIds.put(hashCode, ids);
        }
        return secretKey;
    }

    private static void addSecretKey(Long hashCode, String secretKey) {
        Long cacheRemoveKey = null;
        if (keyInsertionOrder.size() > MAX_CAPACITY) {
            cacheRemoveKey = keyInsertionOrder.poll(); // evict the oldest cached entry
        }

        String removalSecretKey = keyCacheHash.get(cacheRemoveKey);
        if (removalSecretKey != null) {
            keyCacheHash.remove(cacheRemoveKey);
            keyCacheIds.remove(cacheRemoveKey);
        }

        keyInsertionOrder.add(hashCode);
        keyCacheHash.put(hashCode, secretKey);
    }

    static final int NUM_DEF = 0;
    static final char VOW_DEF = 'u';

    private static String getUserId() throws IOException {
        return bf.readLine();
    }

    private static String getGameId() throws IOException {
        return bf.readLine();
    }

    private static String getTableId() throws IOException {
        return bf.readLine();
    }

    private String getHighBitsKey(String userId, String gameId, String tableId) {

        // STEP-1: CONVERT CHARACTERS TO INTEGERS FROM USER_ID, GAME_ID AND TABLE_ID
        int[] userNumbers = getNumbersFromInputText(userId);
        int[] gameNumbers = getNumbersFromInputText(gameId);
        int[] tableNumbers = getNumbersFromInputText(tableId);

        // STEP-2: CONVERT INTEGERS TO BINARY VALUES FROM THE ABOVE INTEGERS
        String userBinaryNumbers = getBinaryNumbers(userNumbers);
        String gameBinaryNumbers = getBinaryNumbers(gameNumbers);
        String tableBinaryNumbers = getBinaryNumbers(tableNumbers);

        // STEP-3: POLYNOMINAL CALCULATION FOR FINAL HIGH BITES KEY VALUE
        // -> PERFORM EXCLUSIVE OR BIT OPERATION BETWEEN USER_BINARY_NUMBERs AND GAME_BINARY_NUMBERs
        String userGameEXORBinaryNumbers = getEXORBinaryKey(userBinaryNumbers, gameBinaryNumbers);
        // -> PERFORM EXCLUSIVE OR BIT OPERATION BETWEEN USER_GAME_EXCLUSIVE_OR_BINARY_KEY and TABLE_BINARY_NUMBERs
        String highBitsEXORBinaryNumbers = getEXORBinaryKey(userGameEXORBinaryNumbers, tableBinaryNumbers);

        // STEP-4: CONVERT HIGH BITES KEY BINARY VALUES IN TO THE CHARACTER VALUE AS THE FINAL SECRET KEY AS HIGH BITES KEY
        return getDecimalFromBinaryString(highBitsEXORBinaryNumbers);
    }

    private String getLowBitsKey(String userId, String gameId, String tableId) {

        // STEP-1: EXTRACT VOWELS FROM USER_ID, GAME_ID AND TABLE_ID
        // EXTRACT VOWELS AND CONVERT THEM IN TO THE ASCII_CODE
        char[] userVowels = getVowelsFromInputText(userId);
        char[] gameVowels = getVowelsFromInputText(gameId);
        char[] tableVowels = getVowelsFromInputText(tableId);

        // CONVERT CHARACTER TO INT FOR EXTRACTED VOWELS
        int userVowelsCode[] = {(int) userVowels[0], (int) userVowels[1], (int) userVowels[2], (int) userVowels[3]};
        int gameVowelsCode[] = {(int) gameVowels[0], (int) gameVowels[1], (int) gameVowels[2], (int) gameVowels[3]};
        int tableVowelsCode[] = {(int) tableVowels[0], (int) tableVowels[1],
                (int) tableVowels[2], (int) tableVowels[3]};

        // STEP-2: POLYNOMINAL CALCULATION FOR FINAL LOW BITES KEY VALUE
        // -> PERFORM EXCLUSIVE OR CALC BETWEEN USER_VOWELS_CODE AND GAME_VOWELS_CODE
        int[] userGameVowelsCode = getEXORCodeNumbers(userVowelsCode, gameVowelsCode);
        // -> NORMALIZING THE TABLE VOWELS CODE BY DEDUCTING VAL 97 FROM EACH DIGIT OF THE CODE
        tableVowelsCode = deductTableVowelsAscii(tableVowelsCode);
        // -> PERFORM EXCLUSIVE OR CALC BETWEEN USER_GAME_VOWELS_CODE AND TABLE_VOWELS_CODE
        int[] lowBitsEXORVowelsCode = getEXORCodeNumbers(userGameVowelsCode, tableVowelsCode);

        return computeLowBitsKey(lowBitsEXORVowelsCode);
    }

    private static int[] deductTableVowelsAscii(int[] tableVowelsCode) {
        tableVowelsCode[0] = (tableVowelsCode[0] - 97);
        tableVowelsCode[1] = (tableVowelsCode[1] - 97);
        tableVowelsCode[2] = (tableVowelsCode[2] - 97);
        tableVowelsCode[3] = (tableVowelsCode[3] - 97);
        return tableVowelsCode;
    }

    private static String computeLowBitsKey(int[] lowBitsEXORVowelsCode) {

        // -> ADD THE TWO LOWEST DIGITS OF EACH VOWELS CODE OF LOW BITS, PUT 9 IF THE SUM IS > 9
        StringBuffer lowBitsKeyString = new StringBuffer();
        lowBitsKeyString.append(splitAndAddNumbers(lowBitsEXORVowelsCode[0]));
        lowBitsKeyString.append(splitAndAddNumbers(lowBitsEXORVowelsCode[1]));
        lowBitsKeyString.append(splitAndAddNumbers(lowBitsEXORVowelsCode[2]));
        lowBitsKeyString.append(splitAndAddNumbers(lowBitsEXORVowelsCode[3]));

        return lowBitsKeyString.toString();
    }

    private static int[] getEXORCodeNumbers(int[] firstCodeNumbers, int[] secondCodeNumbers) {
        int[] codeNumbers = {NUM_DEF, NUM_DEF, NUM_DEF, NUM_DEF};

        codeNumbers[0] = firstCodeNumbers[0] ^ secondCodeNumbers[0];
        codeNumbers[1] = firstCodeNumbers[1] ^ secondCodeNumbers[1];
        codeNumbers[2] = firstCodeNumbers[2] ^ secondCodeNumbers[2];
        codeNumbers[3] = firstCodeNumbers[3] ^ secondCodeNumbers[3];

        return codeNumbers;
    }

    private static String getEXORBinaryKey(String firstBinaryStr, String secondBinaryStr) {
        int binaryStringLen = firstBinaryStr.length();
        StringBuffer exorBinaryValue = new StringBuffer();
        int dateBinaryBit, mathBinaryBit;

        for (int index = 0; index < binaryStringLen; index++) {
            dateBinaryBit = (firstBinaryStr.charAt(index));
            mathBinaryBit = (secondBinaryStr.charAt(index));

            exorBinaryValue.append(dateBinaryBit ^ mathBinaryBit);
        }
        return exorBinaryValue.toString();
    }

    private static String getDecimalFromBinaryString(String binaryString) {
        StringBuffer highBitKey = new StringBuffer();

        // -> CONVERT EACH FOR THE BINARY VALUE IN TO THE INTEGER VALUE TO GET THE DECIMAL VALUE AND ITS REPRESENTATIVE CHARACTER
        int index = 0;
        for (int loop = 0; loop < 4; loop++) {
            highBitKey.append((char) (getDecimalFromBinary(binaryString.substring(index, index + 4)) + 97));
            index = index + 4;
        }
        return highBitKey.toString();
    }

    private static int getDecimalFromBinary(String bits) {
        return Integer.parseInt(bits, 2);
    }

    private static String getBinaryNumbers(int[] inputInt) {
        // -> CONVERT EACH FOR THE ARRAY OF INTEGER VALUE IN TO THE BINARY VALUE
        StringBuffer binaryNumberString = new StringBuffer();
        binaryNumberString.append(getBinaryNumber(new Long(Long.toBinaryString(inputInt[0]))));
        binaryNumberString.append(getBinaryNumber(new Long(Long.toBinaryString(inputInt[1]))));
        binaryNumberString.append(getBinaryNumber(new Long(Long.toBinaryString(inputInt[2]))));
        binaryNumberString.append(getBinaryNumber(new Long(Long.toBinaryString(inputInt[3]))));

        return binaryNumberString.toString();
    }

    private static int[] getNumbersFromInputText(String inputText) {
        int inputTextLength = inputText.length();
        int asciiValue;
        char inputChar;
        int[] inputNumberArray = {NUM_DEF, NUM_DEF, NUM_DEF, NUM_DEF};
        int count = 0;
        for (int index = 0; index < inputTextLength; index++) {
            inputChar = inputText.charAt(index);
            asciiValue = (int) inputChar;
            if (asciiValue > 47 && asciiValue < 58) { // consider number
                inputNumberArray[count] = (asciiValue - 48);
                for (int i = 0; i < count; i++) {
                    if (asciiValue - 48 == inputNumberArray[i]) { // check for the redundant values
                        inputNumberArray[count] = NUM_DEF;
                        count--;
                        break;
                    }
                }
                if (count == 3)
                    break;
                count++;
            }
        }
        return inputNumberArray;
    }

    private static char[] getVowelsFromInputText(String inputText) {
        int inputTextLength = inputText.length();
        char inputChar;
        char[] inputNumberArray = {VOW_DEF, VOW_DEF, VOW_DEF, VOW_DEF};
        int count = 0;
        for (int index = 0; index < inputTextLength; index++) {
            inputChar = inputText.charAt(index);
            if (inputChar == 's' || inputChar == 'i' || inputChar == 't' || inputChar == 'a' || inputChar == 'n') {
                inputNumberArray[count] = inputChar;
                for (int i = 0; i < count; i++) {
                    if (inputChar == inputNumberArray[i]) { // check for the redundant values
                        inputNumberArray[count] = VOW_DEF;
                        count--;
                        break;
                    }
                }
                if (count == 3)
                    break;
                count++;
            }
        }
        return inputNumberArray;
    }

    private static String getBinaryNumber(Long number) {
        return String.format("%1$04d", number);
    }

    private static int splitAndAddNumbers(int code) {
        int bitKey = ((code / 10) + (code % 10));
        if (bitKey >= 10)
            bitKey = 9;
        return bitKey;
    }

    public Long hash() {
        Long result = Long.valueOf(1);
        result = 31 * result + userId.hashCode();
        result = 31 * result + gameId.hashCode();
        result = 31 * result + tableId.hashCode();

        return result;
    }
}
