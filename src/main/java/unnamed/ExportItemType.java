/*
 * Enumerates eight kinds of export item, each passing a label string to a constructor that stores
 * nothing.
 */
package unnamed;

public enum ExportItemType {
	SPSSTATION  ("SPSStation"),
	GEAR		("Gear"),
	SENSORSTATE ("SensorStateExporter"),
	SYSTEMVALUE ("SystemValue"),
	PROGRAM		("Program"),
	SENSOR		("Sensor"),
	GEARGROUP	("GearGroup"),
	ROOM		("Room");
	
	
	private ExportItemType(String str){}

}
