<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.2" name="tank" tilewidth="32" tileheight="32" tilecount="48" columns="8">
 <image source="tank.png" width="256" height="192"/>
 <tile id="0">
  <properties>
   <property name="route" value="1"/>
  </properties>
 </tile>
 <tile id="2">
  <properties>
   <property name="route" value="1"/>
   <property name="depart" value="1"/>
  </properties>
 </tile>
 <tile id="3">
  <properties>
   <property name="route" value="1"/>
  </properties>
 </tile>
 <tile id="4">
  <properties>
   <property name="route" value="1"/>
   <property name="crack" value="2"/>
  </properties>
 </tile>
 <tile id="6">
  <properties>
   <property name="route" value="1"/>
   <property name="crack" value="1"/>
  </properties>
 </tile>
 <tile id="7">
  <properties>
   <property name="route" value="1"/>
   <property name="arrivee" value="1"/>
  </properties>
 </tile>
 <tile id="8">
  <properties>
   <property name="route" value="1"/>
   <property name="enemy" value="1"/>
  </properties>
 </tile>
 <tile id="9">
  <properties>
   <property name="route" value="1"/>
   <property name="enemy" value="2"/>
  </properties>
 </tile>
 <tile id="10">
  <properties>
   <property name="route" value="1"/>
   <property name="souterrain" value="1"/>
  </properties>
 </tile>
 <tile id="11">
  <properties>
   <property name="explosif" value="1"/>
  </properties>
 </tile>
 <tile id="12">
  <properties>
   <property name="verre" value="1"/>
  </properties>
 </tile>
 <tile id="13">
  <properties>
   <property name="route" value="1"/>
   <property name="innocents" value="1"/>
  </properties>
 </tile>
 <tile id="14">
  <properties>
   <property name="route" value="1"/>
   <property name="etoile" value="1"/>
  </properties>
 </tile>
 <tile id="15">
  <properties>
   <property name="route" value="1"/>
   <property name="health" value="1"/>
  </properties>
 </tile>
 <tile id="16">
  <properties>
   <property name="route" value="1"/>
   <property name="triple" value="1"/>
  </properties>
 </tile>
 <tile id="17">
  <properties>
   <property name="route" value="1"/>
   <property name="emp" value="1"/>
  </properties>
 </tile>
 <tile id="18">
  <properties>
   <property name="route" value="1"/>
   <property name="bouclier" value="1"/>
  </properties>
 </tile>
 <tile id="19">
  <properties>
   <property name="route" value="1"/>
   <property name="boue" value="1"/>
  </properties>
 </tile>
 <tile id="20">
  <properties>
   <property name="route" value="1"/>
   <property name="teleporteur" value="1"/>
  </properties>
 </tile>
 <tile id="21">
  <properties>
   <property name="route" value="1"/>
   <property name="teleporteur" value="2"/>
  </properties>
 </tile>
 <tile id="22">
  <properties>
   <property name="route" value="1"/>
   <property name="bouton" value="1"/>
  </properties>
 </tile>
 <tile id="23">
  <properties>
   <property name="route" value="1"/>
   <property name="energy" value="1"/>
   <property name="animated" value="e"/>
  </properties>
 </tile>
 <tile id="24">
  <properties>
   <property name="generateur" value="2"/>
  </properties>
 </tile>
 <tile id="25">
  <properties>
   <property name="animated" value="v"/>
  </properties>
 </tile>
 <tile id="26">
  <properties>
   <property name="animated" value="v"/>
  </properties>
 </tile>
 <tile id="27">
  <properties>
   <property name="animated" value="h"/>
  </properties>
 </tile>
 <tile id="28">
  <properties>
   <property name="animated" value="h"/>
  </properties>
 </tile>
 <tile id="29">
  <properties>
   <property name="route" value="1"/>
   <property name="energy" value="1"/>
   <property name="animated" value="e"/>
  </properties>
 </tile>
 <tile id="32">
  <properties>
   <property name="route" value="1"/>
  </properties>
 </tile>
 <tile id="35">
  <properties>
   <property name="route" value="1"/>
  </properties>
 </tile>
</tileset>
