/*
 * Numbers eight object kinds from 0 to 7 and gives each a display name through toString. The names
 * match the constant names except PLCStation, which prints as "SPSStation". A code outside 0 to 7
 * would give null, but every constant uses one of these codes.
 */
package unnamed;

public enum ObjectType
{
		PLCStation(0), 
	    Gear(1), 
	    GearGroup(2), 
	    Program(3), 
	    Sensor(4), 
	    SensorState(5), 
	    SystemValue(6), 
	    Room(7);

	    private final int code;

	    private ObjectType(int code)
	    {
	        this.code = code;
	    }

	    @Override
	    public final String toString()
	    {
	        String objectType = null;
	        switch(code)
	        {
	        case 0:
	            objectType = "SPSStation";
	            break;

	        case 1:
	            objectType = "Gear";
	            break;

	        case 2:
	            objectType = "GearGroup";
	            break;

	        case 3:
	            objectType = "Program";
	            break;

	        case 4:
	            objectType = "Sensor";
	            break;

	        case 5:
	            objectType = "SensorState";
	            break;

	        case 6:
	            objectType = "SystemValue";
	            break;

	        case 7:
	            objectType = "Room";
	            break;
	        }
	        return objectType;
	    }
}
