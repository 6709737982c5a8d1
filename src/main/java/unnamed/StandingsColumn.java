/*
 * Names the header and value parts of a standings table, column by column.
 */
package unnamed;

enum StandingsColumn {
	
	PLAYER_NUMBER_HEADER, 
	PLAYER_NUMBER, 
	PLAYER_NAME_HEADER, 
	PLAYER_NAME, 
	RESULT_HEADER, 
	RESULT, 
	RESULT_SEPARATOR, 
	TOTAL_POINTS_HEADER, 
	TOTAL_POINTS, 
	PLACE_HEADER, 
	PLACE;
}
